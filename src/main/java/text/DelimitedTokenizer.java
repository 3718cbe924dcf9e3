/*
 * Splits a string into trimmed tokens on a single delimiter character, comma by default, honouring
 * double quotes and backslash escapes. Each nextToken call resumes one past position and stores
 * where it stopped, so calls must run in sequence on one instance.
 */
package text;

public class DelimitedTokenizer {
    
    public StringBuffer buffer = new StringBuffer();
    public String text;
    /**
     * Starts at -1 so the first scan begins at index 0, and equals the text length once the last
     * token is read; for "a,b" the first call stops at the comma and returns "a", the second
     * returns "b".
     */
    public int position;
    public char delimiter;

    public DelimitedTokenizer(String str) {
        this(str, ',');
    }

    public DelimitedTokenizer(String str, char c) {
        this.text = str;
        this.position = -1;
        this.delimiter = c;
    }

    public boolean hasMoreTokens() {
        return this.position != this.text.length();
    }

    public String nextToken() {
        if (this.position == this.text.length()) {
            return null;
        }
        int index = this.position + 1;
        this.buffer.setLength(0);
        boolean escaped = false;
        boolean quoted = false;
        while (index != this.text.length()) {
            char ch = this.text.charAt(index);
            // An unescaped quote is never copied and only flips quoted mode, so a delimiter inside
            // quotes stays in the token.
            if (ch == '\"') {
                if (escaped) {
                    this.buffer.append(ch);
                    escaped = false;
                } else {
                    quoted = !quoted;
                }
            } else if (escaped || quoted) {
                if ((ch == '#' && this.buffer.length() > 0 && this.buffer.charAt(this.buffer.length() - 1) == '=') || (ch == '+' && this.delimiter != '+')) {
                    this.buffer.append('\\');
                }
                this.buffer.append(ch);
                escaped = false;
            } else if (ch == '\\') {
                escaped = true;
            } else {
                if (ch == this.delimiter) {
                    break;
                }
                this.buffer.append(ch);
            }
            index++;
        }
        this.position = index;
        return this.buffer.toString().trim();
    }
}
