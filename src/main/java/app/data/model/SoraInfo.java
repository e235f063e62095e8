/*
 * Holds one sora_info row's number, name, part number and text, and video-link fields, with the
 * strings starting empty; it is Serializable. equals and hashCode depend only on the final
 * soraNum, so SoraInfos with the same number are equal whatever else differs.
 */
package app.data.model;

import java.io.Serializable;

public final class SoraInfo implements Serializable {

    public int partNum;

    public int youtubeEnabled;

    public String label;

    public final int soraNum;

    public String name;

    public String partText;

    public String youtubeLink;

    public SoraInfo(int soraNum) {
        this.soraNum = soraNum;
        name = "";
        partText = "";
        youtubeLink = "";
    }

    // strips the Arabic small high dotless head of khah mark (U+06E1) from the name
    public final String formatName() {
        // String.replace removes every occurrence, not just the first; name must be non-null here
        // or this throws NullPointerException.
        return name.replace("\u06e1", "");
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SoraInfo) {
                SoraInfo other = (SoraInfo) o;
                if (soraNum == other.soraNum) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return soraNum;
    }

    @Override
    public String toString() {
        return "SoraInfo(soraNum=" + soraNum + ")";
    }
}
