package com.beldaza;

/** What the platform SDK reports back to the game's activity. */
public interface ZqgameSdkListener {
    /**
     * The String arguments MainApplication passes are JSON texts.
     */
    void onLoginResult(String s);

    void onInitComplete(String s);

    void onChangeAccountResult(String s);

    void onPayResult(String s);

    void onLogoutResult(String s);

    void onExitAppResult();

    void onResult(String s);
}
