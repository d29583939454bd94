// Stand-in for the Médiamétrie eStat audience tagger (not served by any registry here): each hit is
// handed to Estat with its custom data and levels.
package fr.mediametrie.mesure.library.android;

public class EstatAudienceTagger {
    private final String serial;
    private final String customData;

    EstatAudienceTagger(String serial, String customData) {
        this.serial = serial;
        this.customData = customData;
    }

    public String getSerial() {
        return serial;
    }

    public String getCustomData() {
        return customData;
    }

    public void sendHit(String level1, String level2, String level3, String level4) {
        Estat.send(serial, "audience " + customData + " " + level1 + "/" + level2 + "/" + level3 + "/" + level4);
    }
}
