/*
 * Holds one ad source's settings as plain mutable fields: id, key, publisher id, name, weight, ad
 * id, charge ids and an enabled flag. Equality and hashCode use only the id, while compareTo
 * orders by weight, so two items with the same weight compare as 0 even when their ids differ.
 */
package com.fennelin.ecom.mads;

public class RationItem implements Comparable {
    private int id;
    private String key = "";
    private String publisherId;
    private String name;
    private int weight = 0;
    private String adId;
    private String chargeId = "";
    private String chargeId2 = "";
    private boolean enabled;

    /**
     * Returns -1, 0 or 1, e.g. (2, 5) gives -1, which cannot overflow the way subtracting the two
     * ints could.
     */
    private int compareInts(int lhs, int rhs) {
        return lhs < rhs ? -1 : lhs == rhs ? 0 : 1;
    }

    public String getAdId() {
        return this.adId;
    }

    public String getChargeId() {
        return this.chargeId;
    }

    /** Baidu's app secret: the config's chargeid of its ration. */
    public String getSecret() {
        return this.chargeId;
    }

    public int getWeight() {
        return this.weight;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int compareWeight(RationItem ration) {
        int ret = compareInts(this.weight, ration.getWeight());

        return ret;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int compareTo(Object another) {
        return compareWeight((RationItem) another);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a base instance with
        // the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        RationItem other = (RationItem) obj;
        if (this.id != other.id)
            return false;
        return true;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public int getId() {
        return this.id;
    }

    public String getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }

    public String getPublisherId() {
        return this.publisherId;
    }

    public void setChargeId2(String chargeId2) {
        this.chargeId2 = chargeId2;
    }

    @Override
    public int hashCode() {
        // Depends only on the id, matching equals; e.g. id 4 gives 31 + 4 = 35.
        int result = 1;
        result = 31 * result + this.id;
        return result;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    @Override
    public String toString() {
        // Prints only the id, e.g. "4".
        return this.id + "";
    }
}
