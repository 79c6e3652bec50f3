package unnamed;

public abstract class FormatDetector extends FormatBase {
    public static boolean canDetect(BufferedPayload data) {
        // Unfinished payloads are never tested, so partial data always reports false.
        return data.isFinished() ? matchesSignature(data) : false;
    }

    public static boolean matchesSignature(BufferedPayload data) {
        byte[] content = data.getBytes();
        // Файл недостаточно длинный, чтобы содержать сигнатуру
        if (content.length < 12) {
            return false;
        }

        if (ByteMatcher.matches(MediaFormat.PREFIX_A, content, 0)) {
            return true;
        }

        if (ByteMatcher.matches(MediaFormat.PREFIX_B, content, 0)) {
            return true;
        }

        return false;
    }

    public static MediaFormat detectFormat(BufferedPayload data) {
        if (matchesSignature(data)) {
            byte[] content = data.getBytes();
            // The length check in matchesSignature guarantees that index 4 exists. Any other
            // header byte falls through to UnknownFormat.
            byte headerType = content[4];
            if (headerType == 72) {
                return new VariantHFormat(data);
            }
            if (headerType == 84) {
                return new VariantTFormat(data);
            }
        }

        return new UnknownFormat(data);
    }
}
