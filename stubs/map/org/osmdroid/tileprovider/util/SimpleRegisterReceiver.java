// Stand-in for osmdroid's org.osmdroid.tileprovider.util.SimpleRegisterReceiver: the IRegisterReceiver
// built on a Context (nothing here registers receivers).
package org.osmdroid.tileprovider.util;

import android.content.Context;

import org.osmdroid.tileprovider.IRegisterReceiver;

public class SimpleRegisterReceiver implements IRegisterReceiver {
    public SimpleRegisterReceiver(Context context) {
    }
}
