/*
 * Checks the shared configuration parameter registry. The first test expects it to hold keys from
 * the maintenance, general, climate, router filter, static route and link factories, plus a
 * WEEK_PROFILE entry for each of the three calendar subtypes. The second expects
 * addGeneratedParameters to put a new object in place of the one under an equal key.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;

import java.util.Map;

import org.junit.Test;

public class ConfigurationParameterFactoryTest {

    @Test
    public void holdsTheParametersOfEveryFactory() {
        Map<ParameterMapKey, ConfigurationParameter> registry = ConfigurationParameterFactory.getConfigurationParameterList();
        // These IDs are looked up with a null subtype, because ParameterMapKey equality compares
        // the subtype as well as the ID.
        for (String id : new String[] { "CYCLIC_INFO_MSG", "EVENT_DELAY", "TEMPERATURE_OFFSET", "ROUTER_FILTER_ENABLED", "STATIC_ROUTE_TARGET", "ON_TIME" })
            assertNotNull(id, registry.get(new ParameterMapKey(id, null)));
        for (String subtype : new String[] { "CLIMATE_CONTROL", "HEATING_COOLING", "LEVEL" })
            assertNotNull(subtype, registry.get(new ParameterMapKey("WEEK_PROFILE", subtype)));
    }

    @Test
    public void generatedParametersReplaceAnEqualKey() {
        ParameterMapKey key = new ParameterMapKey("ON_TIME", null);
        ConfigurationParameter builtIn = ConfigurationParameterFactory.getConfigurationParameterList().get(key);
        ConfigurationParameter generated = new ConfigurationParameter("ON_TIME", null);
        try {
            ConfigurationParameterFactory.addGeneratedParameters(Map.of(key, generated));
            assertSame(generated, ConfigurationParameterFactory.getConfigurationParameterList().get(key));
        } finally {
            // The registry is static and shared across tests, so the built-in object goes back
            // under the same key even if the assertion fails.
            ConfigurationParameterFactory.addGeneratedParameters(Map.of(key, builtIn));
        }
    }
}
