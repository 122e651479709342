/*
 * Checked exception with an optional integer status code; the message-only constructor leaves the
 * code at 0.
 */
package cn.melbenex.sdk.export;

public class XDataException extends Exception
{
    private int statusCode = 0;

    public XDataException(String message)
    {
        super(message);
    }

    public XDataException(String message, int statusCode)
    {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode()
    {
        return this.statusCode;
    }

}
