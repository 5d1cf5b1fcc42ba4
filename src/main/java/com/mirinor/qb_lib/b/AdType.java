package com.mirinor.qb_lib.b;

/** The ad types; the type id keys what is saved per type. */
public enum AdType {
    TYPE_splash("splash", 1),
    TYPE_interaction("interaction", 2),
    TYPE_banner("banner", 3),
    TYPE_Feed("feed", 4),
    TYPE_rewardVideo("rewardVideo", 5),
    TYPE_drawFeed("drawFeed", 6),
    TYPE_native("native", 7);

    private final String typeName;
    private final int typeId;

    AdType(String typeName, int typeId) {
        this.typeName = typeName;
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeId() {
        return typeId;
    }
}
