package com.zalvevio.api.base.util.clcurl;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.File;

/** Makes and reads the urls by which algorithm parameters refer to files and data objects. */
public final class ClcUrlFactory {

    private ClcUrlFactory() {
    }

    public static ClcObjectUrl getLocalUrl(ClcObject object) {
        // The id is used unchanged, and createClcUrl returns it unchanged too.
        return new ClcObjectUrl(object.getId());
    }

    public static ClcFileUrl getLocalFileUrl(String path) {
        return new ClcFileUrl(path, true);
    }

    public static ClcFileUrl getServerFileUrl(String path) {
        return new ClcFileUrl(path, false);
    }

    /** Reads a url written by {@link ClcUrl#asString()}. */
    public static ClcUrl createClcUrl(String url) throws InvalidClcUrlException {
        if (url == null) throw new InvalidClcUrlException("No url");
        // The path is everything after the prefix, so "clcfile:local:" gives an empty path.
        if (url.startsWith(ClcFileUrl.LOCAL_PREFIX)) return new ClcFileUrl(url.substring(ClcFileUrl.LOCAL_PREFIX.length()), true);
        if (url.startsWith(ClcFileUrl.SERVER_PREFIX)) return new ClcFileUrl(url.substring(ClcFileUrl.SERVER_PREFIX.length()), false);
        // None of the three prefixes starts with another, so the order of these tests does not
        // change the result.
        if (url.startsWith(ClcObjectUrl.PREFIX)) return new ClcObjectUrl(url.substring(ClcObjectUrl.PREFIX.length()));
        // Any other string, including a bare "clcfile:", is rejected with the whole url in the
        // message.
        throw new InvalidClcUrlException("Not a valid url: " + url);
    }

    /** @return the file of a local file url */
    public static File getFileFrom(ClcFileUrl url) throws InvalidClcUrlException {
        // A server path is not opened as a local File.
        if (!url.isLocal()) throw new InvalidClcUrlException("Not a file on this machine: " + url.asString());
        return new File(url.getPath());
    }

    /** @return the stored structure the url refers to, or null if there is none */
    public static PersistenceStructure getPersistenceStructureFrom(ApplicationContext context, ClcObjectUrl url) throws PersistenceException {
        return PersistenceModelManager.fetch(url.getObjectId());
    }
}
