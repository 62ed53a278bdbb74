/*
 * Completes the second of two inits that share one SdkFacade.InitCallback: it records its own done
 * and ok flags there, and reports to the shared listener only if the first init has already
 * finished.
 */
package com.valrovan.sdk.callback;

import com.valrovan.sdk.open.CallbackHandler;

/**
 * Callback for the second of two platform inits.
 * After this completes, waits for the first init callback
 * before determining overall success/failure.
 */
class SecondInitCallback implements CallbackHandler.OnInitListener {

    final SdkFacade.InitCallback state;

    SecondInitCallback(SdkFacade.InitCallback state) {
        this.state = state;
    }

    @Override
    public void onFailure(int code, String msg) {
        state.failureCode = code;
        state.failureMsg = msg;
        state.owner.fusionInitOk = false;
        state.fusionInitDone = true;

        if (state.defaultInitDone) {
            state.listener.onFailure(state.failureCode, state.failureMsg);
        }
    }

    @Override
    public void onSuccess() {
        state.owner.fusionInitOk = true;
        state.fusionInitDone = true;

        if (state.defaultInitDone && state.owner.defaultInitOk) {
            state.listener.onSuccess();
        } else if (state.defaultInitDone && !state.owner.defaultInitOk) {
            // Example: the first init failed with code 5 and this one succeeds, so the listener
            // receives code 5 and its message from the shared fields.
            state.listener.onFailure(state.failureCode, state.failureMsg);
        }
    }
}
