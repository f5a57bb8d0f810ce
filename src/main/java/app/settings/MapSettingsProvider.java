package app.settings;

import app.state.MapState;

/**
 * A chart that hands out its MapState.
 */
public abstract class MapSettingsProvider extends MapSettings
{

    /**
     * Called once when a ScaleHelper or ScrollHandler is built; they keep the returned instance.
     */
    public abstract MapState getMapState();

}
