// Stand-in for the mediation host's API, which cannot be had here: only what LINEAdsAdapter and the example call.
package jp.obnotia.vamp.mediation;

import jp.obnotia.vamp.VAMPError;

public class AdNetworkErrorInfo {

    private final String methodName;
    private final VAMPError error;
    private final String adNetworkErrorCode;
    private final String adNetworkErrorMessage;

    private AdNetworkErrorInfo(Builder builder) {
        methodName = builder.methodName;
        error = builder.error;
        adNetworkErrorCode = builder.adNetworkErrorCode;
        adNetworkErrorMessage = builder.adNetworkErrorMessage;
    }

    public VAMPError getError() {
        return error;
    }

    @Override
    public String toString() {
        return methodName + ": " + error + " code=" + adNetworkErrorCode + " message=" + adNetworkErrorMessage;
    }

    public static class Builder {

        private final String methodName;
        private final VAMPError error;
        private String adNetworkErrorCode;
        private String adNetworkErrorMessage;

        public Builder(String methodName, VAMPError error) {
            this.methodName = methodName;
            this.error = error;
        }

        public Builder setAdNetworkErrorCode(String adNetworkErrorCode) {
            this.adNetworkErrorCode = adNetworkErrorCode;
            return this;
        }

        public Builder setAdNetworkErrorMessage(String adNetworkErrorMessage) {
            this.adNetworkErrorMessage = adNetworkErrorMessage;
            return this;
        }

        public AdNetworkErrorInfo build() {
            return new AdNetworkErrorInfo(this);
        }
    }
}
