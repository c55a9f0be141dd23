package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * Thrown when the data behind a track can't be read: it is gone from the persistence, its length
 * no longer fits the track, or the reading was interrupted.
 */
public class TrackDataAccessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TrackDataAccessException(String message, Throwable cause) {
        super(message, cause);
    }

    public static TrackDataAccessException notFoundInPersistence(Throwable cause) {
        // The cause must not be null, since its message goes into this one.
        return new TrackDataAccessException("The track data was not found: " + cause.getMessage(), cause);
    }

    public static TrackDataAccessException lengthChanged(Object data) {
        // Has no cause; the data is named through its string form.
        return new TrackDataAccessException("The length of the track data has changed: " + data, null);
    }

    public static TrackDataAccessException interrupted(InterruptedException cause) {
        return new TrackDataAccessException("Reading the track data was interrupted", cause);
    }
}
