/*
 * Builds one shared map from ParameterMapKey to ConfigurationParameter on first use by running
 * nine category fill methods in a fixed order, and lets code in this package merge further entries
 * into it. Both methods reach the map through the synchronized getter, so adding entries always
 * triggers the build first.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.ClimateCalendarConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.ClimateGeneralConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.GeneralConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.HeatingCoolingCalendarConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.LevelCalendarConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.LinkConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.MaintenanceConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.RouterFilterConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.RouterStaticRouteConfigurationParameterFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class ConfigurationParameterFactory.
 */
public class ConfigurationParameterFactory {

	/** The configuration parameter list. */
	private static HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList = null;

	/**
	 * Hands out the live static map rather than a copy, so every caller sees and shares the same
	 * entries; the lock covers only the build and return here.
	 */
	public synchronized static HashMap<ParameterMapKey, ConfigurationParameter> getConfigurationParameterList() {
		// The map is assigned before filling; if a fill step throws, it is reset and the exception
		// passed on, so the next call builds it again.
		if (null == configurationParameterList) {
			configurationParameterList = new HashMap<>();
			try {
				// Each fill writes into the same HashMap, so the order matters on duplicate keys:
				// if two fills both put key K, the value from the later fill (further down this
				// list) is the one kept.
				MaintenanceConfigurationParameterFactory.fillParameterList(configurationParameterList);
				GeneralConfigurationParameterFactory.fillParameterList(configurationParameterList);
				ClimateGeneralConfigurationParameterFactory.fillParameterList(configurationParameterList);
				ClimateCalendarConfigurationParameterFactory.fillParameterList(configurationParameterList);
				HeatingCoolingCalendarConfigurationParameterFactory.fillParameterList(configurationParameterList);
				RouterFilterConfigurationParameterFactory.fillParameterList(configurationParameterList);
				RouterStaticRouteConfigurationParameterFactory.fillParameterList(configurationParameterList);
				LevelCalendarConfigurationParameterFactory.fillParameterList(configurationParameterList);
				LinkConfigurationParameterFactory.fillParameterList(configurationParameterList);
			} catch (Exception e) {
				configurationParameterList = null;
				// The method declares no checked exceptions, so Java's precise rethrow limits what
				// can arrive here to unchecked exceptions.
				throw e;
			}
		}
		return configurationParameterList;
	}

	/**
	 * Runs the full build first, then putAll replaces any built-in entry whose key equals a
	 * supplied one.
	 */
	static void addGeneratedParameters(final Map<ParameterMapKey, ConfigurationParameter> parameter) {
		getConfigurationParameterList().putAll(parameter);
	}
}
