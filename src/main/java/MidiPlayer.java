import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * MidiPlayer
 * Plays MIDI music from JAR resources.
 */
public final class MidiPlayer implements PlayerListener {


	/**
	 * File extension of the music files.
	 */
	private final static String FILE_EXT = ".mid";
	
	/**
	 * Playable format type.
	 */
	private final static String FILE_TYPE = "audio/midi";
	
	
    /**
     * Player used to play a sound file.
     */
    public static Player player = null;
    
	/**
	 * Set true on successful creation of the player.
	 */
	private boolean loaded = false;
	
	/**
	 * Current loaded track ID.
	 */
	private int currentTrack = -1;
    
    
    /**
     * Constructor.
     */
    public MidiPlayer() {
       	player = null;
    	loaded = true;
     }
    
    
    /**
	 * Play a track with given ID.
	 * @param trackID
	 * @param loopCount
	 */
	public final void play(int trackID, int loopCount) {
    	// A trackID of -1 means "no track", the same value stop() stores, so it never starts
    	// playback.
    	if (loaded) { 
	    	if (trackID != -1) {
	    		//Check if the track is already playing. 
	    		if (currentTrack != trackID) {
	    			//If another track is playing, stop it.
	    			if (player != null) {
	    				// The player reference is static and shared, so the old player must be
	    				// closed before startTrack() overwrites it.
	    				closePlayer();
	    			}
					//Starts the track.
	    			startTrack(trackID, loopCount);
	    		}
	    	}  		
    	}
	}
	
    
	/**
	 * Stop the currently playing track.
	 */
	public final void stop() {
		currentTrack = -1;
		//Stops and closes the current track.
		if (player != null) {
			closePlayer();
		}
	}
	
	
    /**
     * Forget the track once it has played all its loops, so that it can be
     * played again.
     */
	public final void playerUpdate(Player player, String event, Object eventData) {
		// END_OF_MEDIA is also posted between loops while the player keeps running. Only a player
		// that is no longer started has played all its loops.
		if (END_OF_MEDIA.equals(event) && player.getState() != Player.STARTED) {
			currentTrack = -1;
		}
	}
    
	
    /**
     * Start new track.
     * @param trackID
     * @param loopCount Number of loops to play.
     */
    private void startTrack(int trackID, int loopCount) {
		// currentTrack is set before any step that can throw. A track that fails to load still
		// counts as current, so play() with the same ID does nothing until stop() or another
		// track.
		try {
			//Set current track as the new track and play.
			currentTrack = trackID;
			
			// Create stream.
			InputStream inputStream = this.getClass().getResourceAsStream("/" + trackID + FILE_EXT);
	
			// Create the player.
			player = Manager.createPlayer(inputStream, FILE_TYPE);
			
			// Add player listener.
			player.addPlayerListener(this);
					
			// Prefetch.
			player.prefetch();
			
			//Handle the volume level.
			VolumeControl volumeControl = (VolumeControl)player.getControl("VolumeControl");
			if (volumeControl != null) {
				volumeControl.setLevel(150);
			}
			
			// Set loop count.
			player.setLoopCount(loopCount);
			
			//Start the player.
			player.start();
		} catch (Exception e) {
			// Error creating the player.
			System.out.println("play sound " + trackID + " error: " + e);
		}
    }
    
    
	/**
	 * Close a player.
	 */
	private static void closePlayer() {
		//Stops the sound and closes.
		player.close();
		//Makes sure player has been nullified.
		player = null;
	}
	
	
}
