// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): hands on to 2.x (com.scwang.smart.refresh), which is.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
