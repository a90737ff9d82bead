package com.belbenex.sf.tv;

public final class SfStyleable
{
    public static final int[] SF = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987 };
    public static final int SF_columnCount = 4;
    public static final int SF_heightWeight = 13;
    public static final int SF_horizontalSpacingWeight = 11;
    public static final int SF_itemRatio = 2;
    public static final int SF_itemWeight = 1;
    public static final int SF_orientation = 0;
    public static final int SF_paddingBackground = 5;
    public static final int SF_paddingBottomBackground = 9;
    public static final int SF_paddingBottomWeight = 18;
    public static final int SF_paddingLeftBackground = 6;
    public static final int SF_paddingLeftWeight = 15;
    public static final int SF_paddingRightBackground = 8;
    public static final int SF_paddingRightWeight = 17;
    public static final int SF_paddingTopBackground = 7;
    public static final int SF_paddingTopWeight = 16;
    public static final int SF_paddingWeight = 14;
    public static final int SF_rowCount = 3;
    public static final int SF_textSizeWeight = 19;
    public static final int SF_verticalSpacingWeight = 10;
    public static final int SF_widthWeight = 12;
}
