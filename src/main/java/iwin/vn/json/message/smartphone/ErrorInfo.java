package iwin.vn.json.message.smartphone;

/**
 * ERROR_COMMAND reply. It is only logged; no field of it is read.
 */
public class ErrorInfo {
}
