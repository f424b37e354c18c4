// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit.event.weather;

import org.bukkit.event.CancellableEvent;

public class WeatherChangeEvent extends CancellableEvent {
    private final boolean to;

    public WeatherChangeEvent(boolean to) {
        this.to = to;
    }

    public boolean toWeatherState() {
        return to;
    }
}
