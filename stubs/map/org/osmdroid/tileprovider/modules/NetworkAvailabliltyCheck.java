// Stand-in for osmdroid's org.osmdroid.tileprovider.modules.NetworkAvailabliltyCheck: the
// INetworkAvailablityCheck built on a Context (nothing here asks it).
package org.osmdroid.tileprovider.modules;

import android.content.Context;

public class NetworkAvailabliltyCheck implements INetworkAvailablityCheck {
    public NetworkAvailabliltyCheck(Context context) {
    }
}
