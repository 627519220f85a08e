/*
 * Callback that hands an implementer one TrackTimeResponse object through getTimerData.
 */
package com.quadanex.interfaces;

import com.quadanex.model.TrackTimeResponse;

public interface TimerInterface {
    void getTimerData(TrackTimeResponse trackTimeResponse);
}
