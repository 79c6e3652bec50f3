/*
 * Writes and removes named custom text fields, such as ReplayGain values, across jaudiotagger tag
 * formats, and writes cover art into Vorbis comments. applyTagUpdate, applyToVorbis and applyToMap
 * each take a MetadataUpdate and then leave the key alone, remove it or replace its value. For a
 * generic Tag, setField and removeTagField pick the storage by tag class and only log a warning
 * for any other type. The class keeps no state of its own.
 */
package unnamed;

import unnamed.AppLogger.LogFactory;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.flac.FlacTag;
import org.jaudiotagger.tag.id3.AbstractID3v2Frame;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.id3.AbstractTagFrameBody;
import org.jaudiotagger.tag.id3.ID3v23Frame;
import org.jaudiotagger.tag.id3.ID3v23Tag;
import org.jaudiotagger.tag.id3.ID3v24Frame;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.jaudiotagger.tag.id3.framebody.FrameBodyTXXX;
import org.jaudiotagger.tag.mp4.Mp4Tag;
import org.jaudiotagger.tag.mp4.field.Mp4TagReverseDnsField;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTag;
import org.jaudiotagger.tag.wav.WavTag;
import kotlin.NoWhenBranchMatchedException;

public abstract class TagEditor {
   /**
    * The first matching instanceof branch decides where the value goes. A WAV tag with no ID3 tag
    * first gets a new ID3v2.4 tag attached, so the TXXX frame has somewhere to live.
    */
   public static final void setField(Tag tag, String key, String value) throws FieldDataInvalidException {
      if (tag instanceof AbstractID3v2Tag) {
         setId3TxxxField((AbstractID3v2Tag)tag, key, value);
      } else if (tag instanceof WavTag) {
         AbstractID3v2Tag id3Tag = ((WavTag)tag).getID3Tag();
         if (id3Tag == null) {
            AbstractID3v2Tag newTag = new ID3v24Tag();
            ((WavTag)tag).setID3Tag(newTag);
            id3Tag = newTag;
         }

         setId3TxxxField(id3Tag, key, value);
      } else if (tag instanceof FlacTag) {
         ((FlacTag)tag).setField(key, value);
      } else if (tag instanceof VorbisCommentTag) {
         ((VorbisCommentTag)tag).setField(key, value);
      } else if (tag instanceof Mp4Tag) {
         // Deleting before setting lets the new freeform field replace the old one. For example,
         // key REPLAYGAIN_TRACK_GAIN is stored under ----:com.apple.iTunes:REPLAYGAIN_TRACK_GAIN,
         // with com.apple.iTunes and the bare key as its two name parts.
         String freeformKey = mp4FreeformKey(key);
         Mp4Tag mp4Tag = (Mp4Tag)tag;
         mp4Tag.deleteField(freeformKey);
         mp4Tag.setField(new Mp4TagReverseDnsField(freeformKey, "com.apple.iTunes", key, value));
      } else {
         LogFactory.INSTANCE.getLogger("SongMetadataEditor").warn("ReplayGain update is not supported for tag type: " + tag.getClass().getSimpleName());
      }
   }

   /**
    * Builds the MP4 atom id used by both setField and removeTagField, so writes and removals reach
    * the same atom.
    */
   public static final String mp4FreeformKey(String key) {
      return "----:com.apple.iTunes:" + key;
   }

   /**
    * Ignore and Remove are matched by equality with their singletons and Replace by type; any
    * other MetadataUpdate throws NoWhenBranchMatchedException. A Replace value goes to setField as
    * is, so an empty string is written rather than removed.
    */
   public static final void applyTagUpdate(Tag tag, String key, MetadataUpdate update) throws FieldDataInvalidException {
      if (KotlinIntrinsics.areEqual(update, MetadataUpdate.Ignore.INSTANCE)) {
         // Ignore leaves the field as it is
      } else if (KotlinIntrinsics.areEqual(update, MetadataUpdate.Remove.INSTANCE)) {
         removeTagField(tag, key);
      } else {
         if (update instanceof MetadataUpdate.Replace) {
            setField(tag, key, ((MetadataUpdate.Replace)update).getValue());
            return;
         }

         throw new NoWhenBranchMatchedException();
      }
   }

   public static final void applyUpdate(Tag tag, String key, MetadataUpdate update) throws FieldDataInvalidException {
      applyTagUpdate(tag, key, update);
   }

   public static final void applyVorbisUpdate(VorbisCommentTag comment, String key, MetadataUpdate update) throws FieldDataInvalidException {
      applyToVorbis(comment, key, update);
   }

   public static final void applyMapUpdate(Map map, String key, MetadataUpdate update) {
      applyToMap(map, key, update);
   }

   /**
    * Replace goes through setVorbisCommentOrRemove, so a null or empty value deletes the key
    * instead of writing it. The other cases mirror applyTagUpdate.
    */
   public static final void applyToVorbis(VorbisCommentTag comment, String key, MetadataUpdate update) throws FieldDataInvalidException {
      if (KotlinIntrinsics.areEqual(update, MetadataUpdate.Ignore.INSTANCE)) {
         // Ignore leaves the field as it is
      } else if (KotlinIntrinsics.areEqual(update, MetadataUpdate.Remove.INSTANCE)) {
         comment.deleteField(key);
      } else {
         if (update instanceof MetadataUpdate.Replace) {
            setVorbisCommentOrRemove(comment, key, ((MetadataUpdate.Replace)update).getValue());
            return;
         }

         throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * The map holds a one-element String array per key. Unlike putOrRemove, Replace stores the
    * value even when it is null or empty.
    */
   public static final void applyToMap(Map map, String key, MetadataUpdate update) {
      if (KotlinIntrinsics.areEqual(update, MetadataUpdate.Ignore.INSTANCE)) {
         // Ignore leaves the entry as it is
      } else if (KotlinIntrinsics.areEqual(update, MetadataUpdate.Remove.INSTANCE)) {
         map.remove(key);
      } else {
         if (update instanceof MetadataUpdate.Replace) {
            map.put(key, new String[]{((MetadataUpdate.Replace)update).getValue()});
            return;
         }

         throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Mirrors setField's dispatch, so a removal targets the same place a write used. A WAV tag
    * without an ID3 tag has nothing to remove.
    */
   public static final void removeTagField(Tag tag, String key) {
      if (tag instanceof AbstractID3v2Tag) {
         removeTxxxField((AbstractID3v2Tag)tag, key);
      } else if (tag instanceof WavTag) {
         AbstractID3v2Tag id3Tag = ((WavTag)tag).getID3Tag();
         if (id3Tag != null) {
            removeTxxxField(id3Tag, key);
         }
      } else if (tag instanceof FlacTag) {
         ((FlacTag)tag).deleteField(key);
      } else if (tag instanceof VorbisCommentTag) {
         ((VorbisCommentTag)tag).deleteField(key);
      } else if (tag instanceof Mp4Tag) {
         ((Mp4Tag)tag).deleteField(mp4FreeformKey(key));
      } else {
         LogFactory.INSTANCE.getLogger("SongMetadataEditor").warn("ReplayGain removal is not supported for tag type: " + tag.getClass().getSimpleName());
      }
   }

   public static final void setVorbisComment(VorbisCommentTag comment, String key, String value) throws FieldDataInvalidException {
      setVorbisCommentOrRemove(comment, key, value);
   }

   /**
    * Clearing first means the key ends up with at most the new value. For example, "-6.5 dB"
    * replaces any earlier entry, while "" or null leaves the key absent.
    */
   public static final void setVorbisCommentOrRemove(VorbisCommentTag comment, String key, String value) throws FieldDataInvalidException {
      comment.deleteField(key);
      if (value != null && !StringUtils.isEmpty(value)) {
         comment.setField(key, value);
      }
   }

   public static final void removeTxxxField(AbstractID3v2Tag tag, String key) {
      // Fields that are not frames, and frames whose body is not FrameBodyTXXX, are skipped; only
      // bodies whose description equals the key are removed.
      List<TagField> fields = tag.getFields("TXXX");
      ListIterator<TagField> iterator = fields.listIterator();

      while (iterator.hasNext()) {
         Object field = iterator.next();
         AbstractID3v2Frame frame = field instanceof AbstractID3v2Frame ? (AbstractID3v2Frame)field : null;
         if (frame != null) {
            AbstractTagFrameBody frameBody = frame.getBody();
            FrameBodyTXXX body = frameBody instanceof FrameBodyTXXX ? (FrameBodyTXXX)frameBody : null;
            if (body != null && KotlinIntrinsics.areEqual(body.getDescription(), key)) {
               // When the list holds a single TXXX field, the whole TXXX frame id is removed from
               // the tag; otherwise only the match is dropped through the iterator. For example,
               // one matching frame leads to removeFrame, while three frames with one match lead
               // to a single iterator.remove.
               if (fields.size() == 1) {
                  tag.removeFrame("TXXX");
               } else {
                  iterator.remove();
               }
            }
         }
      }

   }

   /**
    * The frame version follows the tag: an ID3v23Tag gets a v2.3 frame and every other ID3v2 tag
    * gets a v2.4 frame, with the key as the TXXX description and the value as its text.
    */
   public static final void setId3TxxxField(AbstractID3v2Tag tag, String key, String value) throws FieldDataInvalidException {
      AbstractID3v2Frame frame;
      if (tag instanceof ID3v23Tag) {
         frame = new ID3v23Frame("TXXX");
      } else {
         frame = new ID3v24Frame("TXXX");
      }

      FrameBodyTXXX body = new FrameBodyTXXX();
      body.setDescription(key);
      body.setText(value);
      frame.setBody(body);
      tag.setField(frame);
   }

   /**
    * A null or empty value removes the key; anything else is stored as a one-element String array.
    */
   public static final void putOrRemove(Map map, String key, String value) {
      if (value != null && !StringUtils.isEmpty(value)) {
         map.put(key, new String[]{value});
      } else {
         map.remove(key);
      }
   }

   public static final void setMapValue(Map map, String key, String value) {
      putOrRemove(map, key, value);
   }

   public static final void writeArtwork(VorbisCommentTag comment, ArtworkData update) throws IOException, FieldDataInvalidException {
      writeVorbisArtwork(comment, update);
   }

   public static final void writeVorbisArtwork(VorbisCommentTag comment, ArtworkData update) throws IOException, FieldDataInvalidException {
      // All three cover keys are cleared before the update is inspected, so existing art is gone
      // in every branch, including deletion and an update with no bytes.
      comment.deleteField("METADATA_BLOCK_PICTURE");
      comment.deleteField("COVERART");
      comment.deleteField("COVERARTMIME");
      if (update.isDeleted()) {
         LogFactory.INSTANCE.getLogger("SongMetadataEditor");
      } else {
         byte[] bytes = update.getBytes();
         if (bytes == null) {
            LogFactory.INSTANCE.getLogger("SongMetadataEditor").warn("VORBISJAVA: Ignoring invalid CoverArtUpdate with no bytes and no deletion flag");
         } else {
            comment.setField("METADATA_BLOCK_PICTURE", buildPictureBlock(bytes, update.getMimeType()));
            LogFactory.INSTANCE.getLogger("SongMetadataEditor");
            update.getMimeType();
         }
      }
   }

   // Builds a big-endian FLAC picture block and returns it Base64-encoded without line wraps.
   public static final String buildPictureBlock(byte[] imageData, String mimeType) throws IOException {
      if (StringUtils.isEmpty(mimeType)) {
         mimeType = null;
      }

      // An empty or null MIME type falls back to image/jpeg, and the description is always Front
      // Cover.
      String mime = mimeType != null ? mimeType : "image/jpeg";
      Charset charset = StandardCharsets.UTF_8;
      byte[] mimeBytes = mime.getBytes(charset);
      byte[] descriptionBytes = "Front Cover".getBytes(charset);
      BitmapFactory.Options options = new BitmapFactory.Options();
      // inJustDecodeBounds reads only the image header to get its size. If decoding yields no
      // positive width or height, that dimension is written as 0.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
      Integer dimension = options.outWidth;
      Integer positiveWidth = dimension.intValue() > 0 ? dimension : null;
      int width = positiveWidth != null ? positiveWidth : 0;
      dimension = options.outHeight;
      if (dimension.intValue() <= 0) {
         dimension = null;
      }

      int height = dimension != null ? dimension : 0;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Fields follow the FLAC picture block order: type 3 (front cover), MIME length and bytes,
      // description length and bytes, width, height, color depth 0, color count 0, then data
      // length and data. For example, image/png puts 52 header bytes before the image.
      writeInt(out, 3);
      writeInt(out, mimeBytes.length);
      out.write(mimeBytes);
      writeInt(out, descriptionBytes.length);
      out.write(descriptionBytes);
      writeInt(out, width);
      writeInt(out, height);
      writeInt(out, 0);
      writeInt(out, 0);
      writeInt(out, imageData.length);
      out.write(imageData);
      return Base64.encodeToString(out.toByteArray(), 2);
   }

   // Writes the value as four big-endian bytes.
   public static final void writeInt(ByteArrayOutputStream out, int value) {
      // For example, 300 is written as 00 00 01 2C. The unsigned shift keeps negative values
      // intact, so -1 becomes FF FF FF FF.
      out.write(value >>> 24 & 255);
      out.write(value >>> 16 & 255);
      out.write(value >>> 8 & 255);
      out.write(value & 255);
   }
}
