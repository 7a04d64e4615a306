// Stand-in for Cobblemon's ClientStorageManager: the stores the client has been sent.
package com.cobblemon.mod.common.client.storage;

public class ClientStorageManager {
    private final ClientParty party = new ClientParty();

    public ClientParty getParty() {
        return party;
    }
}
