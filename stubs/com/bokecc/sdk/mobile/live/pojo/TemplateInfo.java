// Stand-in for the outside live-class SDK: the room's screen layout; nothing here reads it.
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
}
