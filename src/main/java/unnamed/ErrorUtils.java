package unnamed;

public final class ErrorUtils {
    // Объединяем два значения в строку для формирования сообщения об ошибке
    public static void raise(Object reason, Object details) {
        // Null parts print as "null", so "bad" followed by null gives "badnull".
        String message = "" + reason + details;
        // Always throws and never returns normally.
        throw new RuntimeException(message);
    }
}
