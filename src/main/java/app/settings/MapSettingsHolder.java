package app.settings;

import app.state.MapState;

/**
 * A chart that holds its MapState in a field.
 */
public abstract class MapSettingsHolder extends MapSettings
{

    /**
     * ScaleHelper and ScrollHandler read this once when built and keep that instance.
     */
    public MapState
            mapState;

}
