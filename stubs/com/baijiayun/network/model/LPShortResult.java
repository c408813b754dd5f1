// Stand-in for the outside network layer: a response model that the API interface names.
package com.baijiayun.network.model;

public class LPShortResult<T> {
}
