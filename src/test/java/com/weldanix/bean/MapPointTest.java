/*
 * Checks that MapPoint writes its ten fields to a Parcel and that CREATOR reads them back in the
 * same order, so no two fields swap.
 */
package com.weldanix.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapPointTest {

    @Test
    public void parcelRoundTripKeepsAllFields() {
        MapPoint point = new MapPoint("起点", "人民广场", "021-1234", "7:00", "start.png", "p1",
                31.23, 121.47, 31.24, 121.48);
        Parcel parcel = Parcel.obtain();
        point.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is reset to 0, or the read would start
        // past the data.
        parcel.setDataPosition(0);

        MapPoint read = MapPoint.CREATOR.createFromParcel(parcel);

        assertEquals("起点", read.getName());
        assertEquals("人民广场", read.getDetail_address());
        assertEquals("021-1234", read.getTelphone());
        assertEquals("7:00", read.getOpen_time());
        assertEquals("start.png", read.getPoint_icon());
        assertEquals("p1", read.getPoint_id());
        // A delta of 0 asks for exact doubles, which a parcel keeps bit for bit. Each pair differs
        // by 0.01, so a swapped latitude and Baidu latitude fails.
        assertEquals(31.23, read.getLat(), 0);
        assertEquals(121.47, read.getLng(), 0);
        assertEquals(31.24, read.getBaidu_lat(), 0);
        assertEquals(121.48, read.getBaidu_lng(), 0);
    }
}
