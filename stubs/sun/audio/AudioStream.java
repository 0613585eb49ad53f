/*
 * Stand-in for sun.audio.AudioStream, which Java 17 no longer has: wraps a stream of sound-file
 * bytes (WAV, AU, AIFF) as a javax.sound.sampled AudioInputStream, so AudioPlayer can play it.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioStream extends FilterInputStream
{
	private final AudioInputStream _audio;

	/** Reads the sound file's header; an unknown format is an IOException. */
	public AudioStream(InputStream in) throws IOException
	{
		super(in);
		try
		{
			_audio = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
		}
		catch (UnsupportedAudioFileException e)
		{
			throw new IOException("not a sound file this Java can play: " + e.getMessage(), e);
		}
		this.in = _audio;
	}

	/** The decoded sound, for the player. */
	AudioInputStream getAudioInputStream()
	{
		return _audio;
	}
}
