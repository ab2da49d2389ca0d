// Stand-in for osmdroid's org.osmdroid.tileprovider.IRegisterReceiver. The tree only passes it to the
// tile providers and nothing here listens for broadcasts, so it carries no members.
package org.osmdroid.tileprovider;

public interface IRegisterReceiver {
}
