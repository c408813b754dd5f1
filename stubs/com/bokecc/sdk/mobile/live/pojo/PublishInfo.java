// Stand-in for the outside live-class SDK: the state of the room's stream; nothing here reads it.
package com.bokecc.sdk.mobile.live.pojo;

public class PublishInfo {
}
