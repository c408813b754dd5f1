// Stand-in for the live SDK's chat expression (emoji): read from the room's "expressions" in the rooms file.
package com.baijiayun.livebase.models;

public class LPExpressionModel {
    public String name;
    public String key;
    public String nameEn;
    public String url;
}
