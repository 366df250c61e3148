package at.ivb.scout;

import android.app.Application;
import android.text.TextUtils;

import at.ivb.scout.model.data.Address;
import at.ivb.scout.model.data.Stop;
import at.ivb.scout.utils.Preferences;
import at.ivb.scout.webservice.ContentManager;

import com.evernote.android.state.StateSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import timber.log.Timber;

/**
 * Holds the stops and addresses. They come from the network once the given validity has run out
 * since the last network load, else from a serialized copy in the cache dir.
 */
public class IvbApplication extends Application {

    private static final String STOPS_FILE = "stops.ser";
    private static final String ADDRESSES_FILE = "addresses.ser";

    private volatile boolean initialized;
    private volatile List<Stop> stops = new ArrayList<>();
    private volatile List<Address> addresses = new ArrayList<>();
    private List<Stop> bikeStops;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        // The checked-in *$$StateSaver injectors run only through StateSaver's lifecycle callbacks.
        StateSaver.setEnabledForAllActivitiesAndSupportFragments(this, true);
    }

    /**
     * Blocking. Throws when no stops can be loaded, neither from the network nor from the cache.
     * Addresses that cannot be loaded at all stay empty and are fetched again next time.
     */
    public synchronized void initialize(long stopCacheValidity, long addressCacheValidity) throws IOException {
        final Preferences prefs = Preferences.getInstance(this);
        final ContentManager contentManager = ContentManager.getInstance(this);
        List<Stop> loadedStops = load(STOPS_FILE, prefs.getLastStopLoading(), stopCacheValidity, contentManager::getStopsSynchronized, prefs::setLastStopLoading);
        if (loadedStops == null) {
            throw new IOException("No stops available");
        }
        stops = loadedStops;
        List<Address> loadedAddresses = load(ADDRESSES_FILE, prefs.getLastAddressLoading(), addressCacheValidity, contentManager::getAddressesSynchronized, prefs::setLastAddressLoading);
        addresses = loadedAddresses != null ? loadedAddresses : new ArrayList<>();
        initialized = true;
    }

    public synchronized void initializeIfNotInitialized(long stopCacheValidity, long addressCacheValidity) throws IOException {
        if (!initialized) {
            initialize(stopCacheValidity, addressCacheValidity);
        }
    }

    /**
     * Within the validity the cache is read; otherwise (or without a cache) the network, whose
     * result is cached. A failed network load falls back to a stale cache. Null when neither works.
     */
    private <T> List<T> load(String fileName, long lastLoading, long validity, Callable<List<T>> network, Runnable onNetworkLoad) {
        final File file = new File(getCacheDir(), fileName);
        final boolean valid = System.currentTimeMillis() - lastLoading < validity;
        List<T> list = valid ? readCache(file) : null;
        if (list != null) {
            return list;
        }
        try {
            List<T> loaded = network.call();
            if (loaded != null) {
                list = new ArrayList<>(loaded);
                writeCache(file, list);
                onNetworkLoad.run();
                return list;
            }
        } catch (Exception e) {
            Timber.w(e, "Loading %s failed", fileName);
        }
        return valid ? null : readCache(file);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> readCache(File file) {
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (ArrayList<T>) in.readObject();
        } catch (Exception e) {
            Timber.w(e, "Reading %s failed", file);
            return null;
        }
    }

    private static void writeCache(File file, List<?> list) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(list);
        } catch (IOException e) {
            Timber.w(e, "Writing %s failed", file);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Collection<Stop> getStops() {
        return stops;
    }

    public Stop getStop(long id) {
        for (Stop stop : stops) {
            if (stop.getId() == id) {
                return stop;
            }
        }
        return null;
    }

    public Stop getStop(String name) {
        for (Stop stop : stops) {
            if (TextUtils.equals(stop.getName(), name)) {
                return stop;
            }
        }
        return null;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    /**
     * Stop names hidden from the A-B search list. No list is given anywhere, so none are hidden.
     */
    public Collection<String> getBlacklistedStops() {
        return Collections.emptySet();
    }

    public List<Stop> getBikeStops() {
        return bikeStops;
    }

    public void setBikeStops(List<Stop> bikeStops) {
        this.bikeStops = bikeStops;
    }
}
