// Stand-in for the sign-in SDK's listener interface (com.vellelia.truelifelogin), which no registry
// serves: the callbacks that the app implements.
package com.vellelia.truelifelogin.interfaces;

public interface LoginServiceListener {

    void onLoginSuccess(String accessToken, int tokenExpireIn);

    void onLoginError(String error_msg);

    void onLogoutRespond(boolean status, String error_msg);

    void onRefreshAccessToken(boolean status);

    void onCanceled();

    void onFindTrueIDApp(boolean isExsting);
}
