/*
 * Keeps position, speed and force ranges in an InMemoryCommandRanges and mirrors them as six
 * string properties in encrypted storage. Every getter and setter first calls
 * loadPropertiesInMemoryIfNotLoaded. On its first successful run, that call copies the stored
 * values into memory. If loading throws, it instead writes the current in-memory values to storage
 * and reads them back. Setters change one range in memory, then serialize all three ranges and
 * store them. Store failures are only logged, so memory can hold newer values than storage.
 */
package com.albevan.adaptive.speedForceLimits.infra;

import com.google.inject.Inject;
import com.albevan.adaptive.speedForceLimits.model.CommandRanges;
import com.albevan.adaptive.speedForceLimits.model.Range;
import com.albevan.auth.service.EncryptedPropertiesStorage;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exposes the command ranges from InMemoryCommandRanges and persists them through encrypted
 * properties storage. The first getter or setter call loads from storage; every setter writes all
 * six values back.
 */
public class InUrFileCommandRanges implements CommandRanges {

	private static final Logger LOGGER = LoggerFactory.getLogger(InUrFileCommandRanges.class.getName());


	/**
	 * Each range is kept as two entries, its lower limit under a MINIMUM key and its higher limit
	 * under the matching MAXIMUM key.
	 */
	private static final String POSITION_MINIMUM_KEY = "POSITION_MINIMUM";
	private static final String POSITION_MAXIMUM_KEY = "POSITION_MAXIMUM";

	private static final String SPEED_MINIMUM_KEY = "SPEED_MINIMUM";
	private static final String SPEED_MAXIMUM_KEY = "SPEED_MAXIMUM";

	private static final String FORCE_MINIMUM_KEY = "FORCE_MINIMUM";
	private static final String FORCE_MAXIMUM_KEY = "FORCE_MAXIMUM";

	/**
	 * Holds the live ranges that every getter returns; it also supplies the values written to
	 * storage when storage cannot be read.
	 */
	private final InMemoryCommandRanges _inMemoryCommandRanges;
	private final EncryptedPropertiesStorage _gripperEncryptedPropertiesStorage;
	/**
	 * Set only after a load attempt finishes without throwing, so storage is read at most once per
	 * instance.
	 */
	private boolean _arePropertiesLoadedInMemory;

	@Inject
	public InUrFileCommandRanges(InMemoryCommandRanges inMemoryCommandRanges, EncryptedPropertiesStorage gripperEncryptedPropertiesStorage){
		_inMemoryCommandRanges = inMemoryCommandRanges;
		_gripperEncryptedPropertiesStorage = gripperEncryptedPropertiesStorage;
		_arePropertiesLoadedInMemory = false;
	}
	
	public void setPositionRange(Range range) {
		// The stored ranges are loaded first, so the other two are not written back from the defaults.
		loadPropertiesInMemoryIfNotLoaded();
		_inMemoryCommandRanges.setPositionRange(range);
		loadPropertiesFromMemoryAndStoreInFile();
	}

	public void setSpeedRange(Range range) {
		loadPropertiesInMemoryIfNotLoaded();
		_inMemoryCommandRanges.setSpeedRange(range);
		// Writes all six values from memory, so the stored speed pair now matches the new range
		// and the other pairs are rewritten unchanged.
		loadPropertiesFromMemoryAndStoreInFile();
	}

	public void setForceRange(Range range) {
		loadPropertiesInMemoryIfNotLoaded();
		_inMemoryCommandRanges.setForceRange(range);
		loadPropertiesFromMemoryAndStoreInFile();
	}
	
	@Override
	public Range getPositionRange() {
		// After the first load this equals the stored range, unless a later store failed and only
		// memory was updated.
		loadPropertiesInMemoryIfNotLoaded();
		return _inMemoryCommandRanges.getPositionRange();
	}

	@Override
	public Range getSpeedRange() {
		loadPropertiesInMemoryIfNotLoaded();
		return _inMemoryCommandRanges.getSpeedRange();
	}

	@Override
	public Range getForceRange() {
		loadPropertiesInMemoryIfNotLoaded();
		return _inMemoryCommandRanges.getForceRange();
	}
	
	/**
	 * If parsing throws, the flag stays false and the next getter or setter retries the load.
	 */
	private void loadPropertiesInMemoryIfNotLoaded(){
		if(!_arePropertiesLoadedInMemory){
			loadPropertiesFromFileAndStoreInMemory();
			_arePropertiesLoadedInMemory = true;
		}
	}

	/**
	 * Serializes the in-memory ranges and hands them to storage; any exception from storing is
	 * logged and swallowed, and the same properties are returned either way so the load fallback
	 * can still parse them.
	 */
	private Properties loadPropertiesFromMemoryAndStoreInFile() {
		Properties properties = loadPropertiesFromMemory();
		try {
			_gripperEncryptedPropertiesStorage.storeProperties(properties);
		} catch (Exception e) {
			LOGGER.error("Unable to store properties: " + e.getMessage());
		}
		return properties;
	}

	/**
	 * Parses whatever set it obtains into memory; if a loaded set lacks any key,
	 * Double.parseDouble receives null and throws, so the exception reaches the caller and the
	 * loaded flag stays false.
	 */
	private Properties loadPropertiesFromFileAndStoreInMemory() {
		Properties properties;
		try {
			properties = _gripperEncryptedPropertiesStorage.loadProperties();
		} catch (Exception e) {
			LOGGER.error("Unable to load properties " + e.getMessage());
			// Fall back to the in-memory ranges and persist them
			properties = loadPropertiesFromMemoryAndStoreInFile();
		}
		storePropertiesInMemory(properties);
		return properties;
	}

	/**
	 * Each limit is written with Double.toString, for example 0.5 becomes "0.5", a form that
	 * Double.parseDouble reads back to the same double.
	 */
	private Properties loadPropertiesFromMemory() {
		Properties properties = new Properties();
		properties.setProperty(InUrFileCommandRanges.POSITION_MINIMUM_KEY, Double.toString(_inMemoryCommandRanges.getPositionRange().getLowerLimit()));
		properties.setProperty(InUrFileCommandRanges.POSITION_MAXIMUM_KEY, Double.toString(_inMemoryCommandRanges.getPositionRange().getHigherLimit()));
		properties.setProperty(InUrFileCommandRanges.SPEED_MINIMUM_KEY, Double.toString(_inMemoryCommandRanges.getSpeedRange().getLowerLimit()));
		properties.setProperty(InUrFileCommandRanges.SPEED_MAXIMUM_KEY, Double.toString(_inMemoryCommandRanges.getSpeedRange().getHigherLimit()));
		properties.setProperty(InUrFileCommandRanges.FORCE_MINIMUM_KEY, Double.toString(_inMemoryCommandRanges.getForceRange().getLowerLimit()));
		properties.setProperty(InUrFileCommandRanges.FORCE_MAXIMUM_KEY, Double.toString(_inMemoryCommandRanges.getForceRange().getHigherLimit()));
		return properties;
	}

	/**
	 * Ranges are replaced one at a time, so if the force pair fails to parse, position and speed
	 * have already been overwritten.
	 */
	private void storePropertiesInMemory(Properties properties) {
		_inMemoryCommandRanges.setPositionRange(getPositionRangeFromProperties(properties));
		_inMemoryCommandRanges.setSpeedRange(getSpeedRangeFromProperties(properties));
		_inMemoryCommandRanges.setForceRange(getForceRangeFromProperties(properties));
	}

	/**
	 * Minimum comes first, then maximum: POSITION_MINIMUM "0.0" and POSITION_MAXIMUM "85.0" give
	 * new Range(0.0, 85.0); the order of the two limits is not checked here.
	 */
	private Range getPositionRangeFromProperties(Properties properties) {
		return new Range(Double.parseDouble(properties.getProperty(InUrFileCommandRanges.POSITION_MINIMUM_KEY)),
				Double.parseDouble(properties.getProperty(InUrFileCommandRanges.POSITION_MAXIMUM_KEY)));
	}

	private Range getSpeedRangeFromProperties(Properties properties) {
		return new Range(Double.parseDouble(properties.getProperty(InUrFileCommandRanges.SPEED_MINIMUM_KEY)),
				Double.parseDouble(properties.getProperty(InUrFileCommandRanges.SPEED_MAXIMUM_KEY)));
	}

	private Range getForceRangeFromProperties(Properties properties) {
		return new Range(Double.parseDouble(properties.getProperty(InUrFileCommandRanges.FORCE_MINIMUM_KEY)),
				Double.parseDouble(properties.getProperty(InUrFileCommandRanges.FORCE_MAXIMUM_KEY)));
	}
}
