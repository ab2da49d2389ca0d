// Stand-in for osmdroid's org.osmdroid.tileprovider.modules.INetworkAvailablityCheck. The tree only
// passes it to the tile module, and nothing here downloads, so it carries no members.
package org.osmdroid.tileprovider.modules;

public interface INetworkAvailablityCheck {
}
