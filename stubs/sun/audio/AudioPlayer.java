/*
 * Stand-in for sun.audio.AudioPlayer, which Java 17 no longer has: the one shared player that plays
 * an AudioStream through javax.sound.sampled on a background thread; stop ends a stream's playback.
 * When the machine has no sound output, playing falls back to the system beep.
 */
package sun.audio;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

public final class AudioPlayer
{
	/** The shared player. */
	public static final AudioPlayer player = new AudioPlayer();

	private final Map<InputStream, Playback> _playing = new HashMap<InputStream, Playback>();

	private AudioPlayer()
	{
	}

	/** Starts playing the stream; a stream already playing is left as it is. */
	public synchronized void start(InputStream in)
	{
		if (in == null || _playing.containsKey(in))
		{
			return;
		}
		Playback playback = new Playback(in);
		_playing.put(in, playback);
		playback.start();
	}

	/** Stops the stream's playback, if it is playing. */
	public synchronized void stop(InputStream in)
	{
		Playback playback = _playing.remove(in);
		if (playback != null)
		{
			playback.halt();
		}
	}

	private synchronized void finished(InputStream in, Playback playback)
	{
		if (_playing.get(in) == playback)
		{
			_playing.remove(in);
		}
	}

	private final class Playback extends Thread
	{
		private final InputStream _in;
		private volatile boolean _halted;
		private SourceDataLine _line;

		Playback(InputStream in)
		{
			super("AudioPlayer");
			setDaemon(true);
			_in = in;
		}

		void halt()
		{
			_halted = true;
			SourceDataLine line = _line;
			if (line != null)
			{
				line.stop();
				line.flush();
			}
		}

		public void run()
		{
			try
			{
				AudioInputStream audio = _in instanceof AudioStream
						? ((AudioStream) _in).getAudioInputStream()
						: AudioSystem.getAudioInputStream(_in);
				AudioFormat format = audio.getFormat();
				if (format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED
						&& format.getEncoding() != AudioFormat.Encoding.PCM_UNSIGNED)
				{
					AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(), 16,
							format.getChannels(), format.getChannels() * 2, format.getSampleRate(), false);
					audio = AudioSystem.getAudioInputStream(pcm, audio);
					format = pcm;
				}
				_line = AudioSystem.getSourceDataLine(format);
				_line.open(format);
				_line.start();
				byte[] buffer = new byte[Math.max(format.getFrameSize(), 1) * 1024];
				int n;
				while (!_halted && (n = audio.read(buffer, 0, buffer.length)) > 0)
				{
					_line.write(buffer, 0, n);
				}
				if (!_halted)
				{
					_line.drain();
				}
				_line.close();
			}
			catch (Exception e)
			{
				// No sound device or an unplayable format: still give an audible sign.
				System.out.println("AudioPlayer: can't play sound (" + e + ")");
				Toolkit.getDefaultToolkit().beep();
			}
			finally
			{
				try
				{
					_in.close();
				}
				catch (IOException e)
				{
					// nothing more to do with it
				}
				finished(_in, this);
			}
		}
	}
}
