package com.valrovan.sdk.callback;

import com.valrovan.sdk.open.CallbackHandler;

/**
 * Callback for the first of two platform inits.
 * After this completes, waits for the second init callback
 * before determining overall success/failure.
 */
class FirstInitCallback implements CallbackHandler.OnInitListener {

    final SdkFacade.InitCallback state;

    FirstInitCallback(SdkFacade.InitCallback state) {
        this.state = state;
    }

    /**
     * defaultInitDone marks this init as finished and owner.defaultInitOk records its result.
     * Whichever of the two callbacks finishes last reports to listener.
     */
    @Override
    public void onFailure(int code, String msg) {
        // The code and message are kept so the second callback can report them if it finishes
        // later.
        state.failureCode = code;
        state.failureMsg = msg;
        state.owner.defaultInitOk = false;
        state.defaultInitDone = true;

        if (state.fusionInitDone) {
            state.listener.onFailure(state.failureCode, state.failureMsg);
        }
    }

    @Override
    public void onSuccess() {
        state.defaultInitDone = true;
        state.owner.defaultInitOk = true;
        if (state.fusionInitDone && state.owner.fusionInitOk) {
            state.listener.onSuccess();
        } else if (state.fusionInitDone && !state.owner.fusionInitOk) {
            state.listener.onFailure(state.failureCode, state.failureMsg);
        }
    }
}
