/*
 * Lowers the sample rate of 16-bit or float PCM audio by averaging each run of consecutive input
 * frames into one output frame. configure picks a whole-number factor from the input rate and the
 * target rate, or leaves the processor inactive and returns the input format unchanged. queueInput
 * turns every complete run into output in a reusable direct buffer and keeps the leftover bytes in
 * a pending array, which the next call reads first. getOutput hands over that buffer once. flush
 * and reset drop pending bytes, and reset also clears the formats.
 */
package unnamed

import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.AudioProcessor.AudioFormat
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.ceil
import kotlin.math.max

class DownsamplingAudioProcessor(
	private val targetSampleRate: Int = 192000
) : AudioProcessor {

	private var inputFormat = AudioFormat.NOT_SET
	private var outputFormat = AudioFormat.NOT_SET
	private var downsampleFactor = 1
	private var outputBuffer: ByteBuffer = AudioProcessor.EMPTY_BUFFER
	private var inputEnded = false
	private var pendingBytes = ByteArray(0)
	private var pendingByteCount = 0

	override fun configure(inputAudioFormat: AudioFormat): AudioFormat {
		// The processor stays inactive for other encodings, for a channel count that isn't
		// positive, and for a rate already at or below the target.
		if (
			(inputAudioFormat.encoding != C.ENCODING_PCM_16BIT && inputAudioFormat.encoding != C.ENCODING_PCM_FLOAT) ||
			inputAudioFormat.channelCount <= 0 ||
			inputAudioFormat.sampleRate <= targetSampleRate
		) {
			inputFormat = AudioFormat.NOT_SET
			outputFormat = AudioFormat.NOT_SET
			downsampleFactor = 1
			pendingByteCount = 0
			return inputAudioFormat
		}

		// Example: 352800 Hz against 192000 gives ceil(1.8375) = 2, so the output rate is 176400;
		// 768000 Hz gives 4.
		downsampleFactor = ceil(inputAudioFormat.sampleRate / targetSampleRate.toDouble()).toInt().coerceAtLeast(2)
		inputFormat = inputAudioFormat
		outputFormat = AudioFormat(
			inputAudioFormat.sampleRate / downsampleFactor,
			inputAudioFormat.channelCount,
			inputAudioFormat.encoding
		)
		pendingByteCount = 0
		// Sizes the pending array for one full run of input frames and the per-channel sums for
		// this channel count.
		ensureByteCapacity(inputBytesPerOutputFrame())
		ensureChannelCapacity(inputAudioFormat.channelCount)
		return outputFormat
	}

	override fun isActive(): Boolean = outputFormat != AudioFormat.NOT_SET

	override fun queueInput(inputBuffer: ByteBuffer) {
		if (!isActive()) return

		when (inputFormat.encoding) {
			C.ENCODING_PCM_FLOAT -> processFloatInput(inputBuffer)
			else -> processShortInput(inputBuffer)
		}

		// Reads happen on a duplicate and every unaveraged byte is copied to pending, so the whole
		// buffer is marked consumed.
		inputBuffer.position(inputBuffer.limit())
	}

	override fun queueEndOfStream() {
		// Drops any partial run so that isEnded can become true once the last output has been
		// taken.
		pendingByteCount = 0
		inputEnded = true
	}

	override fun getOutput(): ByteBuffer {
		val result = outputBuffer
		outputBuffer = AudioProcessor.EMPTY_BUFFER
		return result
	}

	override fun isEnded(): Boolean {
		// Identity check, because getOutput swaps in the shared EMPTY_BUFFER after handing output
		// over.
		return inputEnded && pendingByteCount == 0 && outputBuffer === AudioProcessor.EMPTY_BUFFER
	}

	override fun flush() {
		outputBuffer = AudioProcessor.EMPTY_BUFFER
		pendingByteCount = 0
		inputEnded = false
	}

	override fun reset() {
		outputBuffer = AudioProcessor.EMPTY_BUFFER
		pendingByteCount = 0
		inputEnded = false
		inputFormat = AudioFormat.NOT_SET
		outputFormat = AudioFormat.NOT_SET
		downsampleFactor = 1
	}

	private fun processShortInput(inputBuffer: ByteBuffer) {
		val sampleBytesPerFrame = inputFormat.channelCount * Short.SIZE_BYTES
		val inputFrames = inputFrameCount(sampleBytesPerFrame, inputBuffer.remaining())
		if (inputFrames == 0) {
			outputBuffer = AudioProcessor.EMPTY_BUFFER
			copyToPending(inputBuffer)
			return
		}

		// inputFrames counts output frames. Example: stereo 16-bit, factor 2, 2 pending bytes and
		// 18 new bytes give 20/4/2 = 2 frames, so 8 output bytes are written and the last 4 input
		// bytes stay pending.
		outputBuffer = getOutputBuffer(inputFrames * sampleBytesPerFrame)
		val input = inputBuffer.duplicate()
		input.order(NATIVE_ORDER)
		var pendingOffset = 0
		repeat(inputFrames) {
			// Shorts are summed as Int, so a run of full-scale samples can't overflow before the
			// division.
			shortSums.fill(0)
			repeat(downsampleFactor) {
				// Bytes held from earlier calls are averaged before any new input is read.
				if (pendingOffset < pendingByteCount) {
					repeat(inputFormat.channelCount) {
						shortSums[it] += readShort(pendingOffset)
						pendingOffset += Short.SIZE_BYTES
					}
				} else {
					repeat(inputFormat.channelCount) {
						shortSums[it] += input.short
					}
				}
			}
			repeat(inputFormat.channelCount) {
				outputBuffer.putShort(
					(shortSums[it] / downsampleFactor)
						.coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
						.toShort()
				)
			}
		}

		// Moves the bytes not consumed by whole runs into pending for the next call.
		appendInput(pendingOffset, input)
		// Switches the buffer from writing to reading so getOutput can return it.
		outputBuffer.flip()
	}

	private fun processFloatInput(inputBuffer: ByteBuffer) {
		val sampleBytesPerFrame = inputFormat.channelCount * Float.SIZE_BYTES
		val inputFrames = inputFrameCount(sampleBytesPerFrame, inputBuffer.remaining())
		if (inputFrames == 0) {
			outputBuffer = AudioProcessor.EMPTY_BUFFER
			copyToPending(inputBuffer)
			return
		}

		outputBuffer = getOutputBuffer(inputFrames * sampleBytesPerFrame)
		val input = inputBuffer.duplicate()
		input.order(NATIVE_ORDER)
		var pendingOffset = 0
		repeat(inputFrames) {
			floatSums.fill(0f)
			repeat(downsampleFactor) {
				if (pendingOffset < pendingByteCount) {
					repeat(inputFormat.channelCount) {
						floatSums[it] += readFloat(pendingOffset)
						pendingOffset += Float.SIZE_BYTES
					}
				} else {
					repeat(inputFormat.channelCount) {
						floatSums[it] += input.float
					}
				}
			}
			repeat(inputFormat.channelCount) {
				// Float samples are clamped to the nominal range of -1 to 1.
				outputBuffer.putFloat(
					(floatSums[it] / downsampleFactor).coerceIn(-1f, 1f)
				)
			}
		}

		appendInput(pendingOffset, input)
		outputBuffer.flip()
	}

	/**
	 * Appends the input without moving its position; queueInput does that afterwards.
	 */
	private fun copyToPending(inputBuffer: ByteBuffer) {
		ensureByteCapacity(pendingByteCount + inputBuffer.remaining())
		val input = inputBuffer.duplicate()
		input.get(pendingBytes, pendingByteCount, input.remaining())
		pendingByteCount += inputBuffer.remaining()
	}

	/**
	 * Moves the still-unread pending bytes to the front of the array, then appends the rest of the
	 * input after them.
	 */
	private fun appendInput(pendingOffset: Int, input: ByteBuffer) {
		val retainedByteCount = pendingByteCount - pendingOffset
		val inputByteCount = input.remaining()
		val nextPendingByteCount = retainedByteCount + inputByteCount
		ensureByteCapacity(nextPendingByteCount)

		if (retainedByteCount > 0 && pendingOffset > 0) {
			pendingBytes.copyInto(
				destination = pendingBytes,
				destinationOffset = 0,
				startIndex = pendingOffset,
				endIndex = pendingByteCount
			)
		}
		if (inputByteCount > 0) {
			input.get(pendingBytes, retainedByteCount, inputByteCount)
		}
		pendingByteCount = nextPendingByteCount
	}

	/**
	 * Gives the number of whole runs available from pending plus new bytes; any remainder stays
	 * pending.
	 */
	private fun inputFrameCount(sampleBytesPerFrame: Int, inputByteCount: Int): Int {
		val totalByteCount = pendingByteCount + inputByteCount
		return totalByteCount / sampleBytesPerFrame / downsampleFactor
	}

	// Input bytes averaged into a single output frame.
	private fun inputBytesPerOutputFrame(): Int {
		val bytesPerSample = if (inputFormat.encoding != C.ENCODING_PCM_FLOAT) Short.SIZE_BYTES else Float.SIZE_BYTES
		return inputFormat.channelCount * bytesPerSample * downsampleFactor
	}

	private fun ensureByteCapacity(requiredCapacity: Int) {
		if (pendingBytes.size >= requiredCapacity) {
			return
		}
		// Grows to at least double the current size, so repeated appends don't copy the array each
		// time.
		val nextCapacity = max(requiredCapacity, pendingBytes.size * 2).coerceAtLeast(1)
		pendingBytes = pendingBytes.copyOf(nextCapacity)
	}

	private fun ensureChannelCapacity(channelCount: Int) {
		if (shortSums.size < channelCount) {
			shortSums = IntArray(channelCount)
		}
		if (floatSums.size < channelCount) {
			floatSums = FloatArray(channelCount)
		}
	}

	/**
	 * Reuses the buffer when it is large enough. clear resets position and limit for writing.
	 */
	private fun getOutputBuffer(requiredCapacity: Int): ByteBuffer {
		if (outputBuffer.capacity() < requiredCapacity) {
			outputBuffer = ByteBuffer.allocateDirect(requiredCapacity).order(NATIVE_ORDER)
		} else {
			outputBuffer.clear()
		}
		return outputBuffer
	}

	/**
	 * Decodes in native byte order, matching how the input duplicates are read.
	 */
	private fun readShort(offset: Int): Short {
		val first = pendingBytes[offset].toInt() and 0xFF
		val second = pendingBytes[offset + 1].toInt() and 0xFF
		return if (NATIVE_BIG_ENDIAN) {
			((first shl 8) or second).toShort()
		} else {
			((second shl 8) or first).toShort()
		}
	}

	private fun readInt(offset: Int): Int {
		val first = pendingBytes[offset].toInt() and 0xFF
		val second = pendingBytes[offset + 1].toInt() and 0xFF
		val third = pendingBytes[offset + 2].toInt() and 0xFF
		val fourth = pendingBytes[offset + 3].toInt() and 0xFF
		return if (NATIVE_BIG_ENDIAN) {
			(first shl 24) or (second shl 16) or (third shl 8) or fourth
		} else {
			(fourth shl 24) or (third shl 16) or (second shl 8) or first
		}
	}

	/**
	 * Rebuilds the float from its raw bits, which are read in native order.
	 */
	private fun readFloat(offset: Int): Float = java.lang.Float.intBitsToFloat(readInt(offset))

	private companion object {
		val NATIVE_ORDER: ByteOrder = ByteOrder.nativeOrder()
		val NATIVE_BIG_ENDIAN = NATIVE_ORDER == ByteOrder.BIG_ENDIAN
		const val MAX_BYTES = 8
	}

	/**
	 * Per-channel accumulators, set in configure and only ever enlarged.
	 */
	private var shortSums = IntArray(0)
	private var floatSums = FloatArray(0)
}
