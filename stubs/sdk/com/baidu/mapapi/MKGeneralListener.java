// Stand-in for the Baidu Map SDK 1.x (com.baidu.mapapi), which can't be had: the map manager's listener.
package com.baidu.mapapi;

public interface MKGeneralListener {
}
