package com.ixnebex.audio;

import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AudioPlayer
{
	/**
	 * Holds a stream only between its creation and the start of playback; it is reset to null once
	 * playback starts, so every call opens the file again.
	 */
	private static sun.audio.AudioStream _audioStream;
	/**
	 * Constructor
	 */
    private AudioPlayer() 
	{
    }
	/**
	 * Play Sound
	 */
	public static void playSound(String audioFile)
	{
		if (_audioStream == null)
		{
			// Play Sound			
			InputStream in = null;
			try 
			{
				in = new FileInputStream(audioFile);
			}
			catch(FileNotFoundException e)
			{
				// A missing file still gives audible feedback through the system beep, and
				// playback stops here.
				Toolkit.getDefaultToolkit().beep();
				System.out.println("playSound:failed to find " + e);
				return;
			}
			try 
			{
				_audioStream = new sun.audio.AudioStream(in);
			}
			catch(IOException e) 
			{
				System.out.println("playSound:failed to create audiostream " + e);
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		if (_audioStream != null)
		{
			// Stopping before starting makes sure a stream the player already holds begins again
			// instead of being added a second time.
			sun.audio.AudioPlayer.player.stop(_audioStream);
			sun.audio.AudioPlayer.player.start(_audioStream);
			_audioStream = null;
		}
		else
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}
	/**
	 * Notification Sound
	 */
    public static void notifySound()
	{
		// The file name is appended straight to the media folder path, for example
		// "C:\windows\media\" + "notify.wav".
		playSound(getWindowsMediaFolder() + "notify.wav");
    }
	/**
	 * Chimes Sound
	 */
	public static void chimesSound()
	{
		playSound(getWindowsMediaFolder() + "chimes.wav");
	}
	/**
	 * Chord Sound
	 */
	public static void chordSound()
	{
		playSound(getWindowsMediaFolder() + "chord.wav");
	}
	/**
	 * Tada Sound
	 */
	public static void tadaSound()
	{
		playSound(getWindowsMediaFolder() + "tada.wav");
	}
	/**
	 * Ding Sound
	 */
	public static void dingSound()
	{
		playSound(getWindowsMediaFolder() + "ding.wav");
	}
	/**
	 * @return string which contains root of windows media folder
	 */
	protected static String getWindowsMediaFolder()
	{
		// The system property "windowsMedia" overrides the default folder; its value is used as a
		// prefix, so it needs a trailing separator.
		String folder = System.getProperty("windowsMedia");
		if (folder != null)
		{
			return folder;
		}
		return "C:\\windows\\media\\";
	}
}
