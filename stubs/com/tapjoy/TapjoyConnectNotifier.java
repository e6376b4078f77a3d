// Stand-in for the Tapjoy SDK's TapjoyConnectNotifier: the outcome of a connect.
package com.tapjoy;

public interface TapjoyConnectNotifier {
    void connectSuccess();

    void connectFail();
}
