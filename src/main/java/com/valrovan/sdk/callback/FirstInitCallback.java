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
     * bothOpen marks this init as finished and owner.bothOpenFlag records its result. Whichever of
     * the two callbacks finishes last reports to listener.
     */
    @Override
    public void onFailure(int code, String msg) {
        // The code and message are kept so the second callback can report them if it finishes
        // later.
        state.retryCount = code;
        state.unusedKey = msg;
        state.owner.bothOpenFlag = false;
        state.bothOpen = true;

        if (state.neitherOpen) {
            state.listener.onFailure(state.retryCount, state.unusedKey);
        }
    }

    @Override
    public void onSuccess() {
        state.bothOpen = true;
        state.owner.bothOpenFlag = true;
        if (state.neitherOpen && state.owner.neitherOpenFlag) {
            state.listener.onSuccess();
        } else if (state.neitherOpen && !state.owner.neitherOpenFlag) {
            state.listener.onFailure(state.retryCount, state.unusedKey);
        }
    }
}
