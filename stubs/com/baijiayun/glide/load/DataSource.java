// Stand-in for the Glide fork's data source: where a result came from, as the served Glide names it.
package com.baijiayun.glide.load;

public enum DataSource {
    LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE
}
