/*
 * Turns a list of URLs into a Base64 string of hashed token windows. Each URL is lower-cased and
 * split into tokens by u8.b, and each run of up to six consecutive tokens gets a modular
 * polynomial hash. s_2.q receives each hash with its token text, windowSize and a priority queue
 * ordered by s8. Queued entries are then hashed by the v8 hasher and written through a Base64
 * encoder into a byte buffer.
 */
package app.assetpack;

import adlog.AdLogger;
import android.util.Base64OutputStream;

import com.google.android.gms.internal.ads.Yh;
import com.google.android.gms.internal.ads.s8;
import com.google.android.gms.internal.ads.s_2;
import com.google.android.gms.internal.ads.u8;
import com.google.android.gms.internal.ads.v8;
import com.google.android.gms.internal.ads.x8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.PriorityQueue;

public class HashManager {
  public final int windowSize;
  /**
   * computeHashes casts this to v8, the type the int-only constructor sets.
   */
  public final Object hasher;

  public HashManager(Yh yh, int windowSize) {
    this.hasher = yh;
    this.windowSize = windowSize;
  }

  public HashManager(String hasher, int windowSize) {
    this.windowSize = windowSize;
    this.hasher = hasher;
  }

  public HashManager(int windowSize) {
    hasher = new v8(2);
    this.windowSize = windowSize;
  }

  public String computeHashes(ArrayList urls) {
    StringBuilder builder = new StringBuilder();

    for(int index = 0; index < urls.size(); ++index) {
      builder.append(((String) urls.get(index)).toLowerCase(Locale.US));
      builder.append('\n');
    }

    // Splitting with limit 0 drops trailing empty strings, and a URL containing a newline becomes
    // several lines.
    String[] inputLines = builder.toString().split("\n", 0);
    if (inputLines.length == 0) return "";

    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(4096);
    // Flags 10 combine Base64.NO_WRAP and Base64.URL_SAFE, so the output has no line breaks and
    // uses '-' and '_'.
    Base64OutputStream encoder = new Base64OutputStream(outputStream, 10);

    s8 comparator = new s8();
    PriorityQueue<x8> result = new PriorityQueue(this.windowSize, comparator);

    int charLimit = 6;
    for(String input : inputLines) {
      String[] tokens = u8.b(input, false);

      if (tokens.length == 0) continue;

      // A line with fewer than six tokens yields one entry for the whole line; a longer line
      // yields one per window, e.g. 8 tokens give windows starting at 0, 1 and 2.
      if (tokens.length < charLimit) {
        s_2.q(windowSize, s_2.r(tokens.length, tokens), s_2.k(tokens, 0, tokens.length), tokens.length, result);
        continue;
      }

      int offset = 0;

      long hashVal = s_2.r(charLimit, tokens);

      String prefix = s_2.k(tokens, offset, charLimit);

      s_2.q(windowSize, hashVal, prefix, charLimit, result);

      for (int j = 1; j < tokens.length - charLimit + 1; ++j) {
        int oldToken = u8.a(tokens[j - 1]);
        int newToken = u8.a(tokens[j + charLimit - 1]);

        String sliceKey = s_2.k(tokens, j, charLimit);

        // The s_2.a factor scales the outgoing token's term; all arithmetic stays modulo
        // 1073807359 with multiplier 16785407.
        long hashValue = s_2.a(charLimit - 1, 16785407L);

        // Rolling hash: drop the oldest token, then append the newest one
        long scaled = (hashVal + 1073807359L - (oldToken + 2147483647L) % 1073807359L * hashValue % 1073807359L)
            % 1073807359L * 16785407L % 1073807359L;

        long shifted = ((newToken + 2147483647L) % 1073807359L + scaled) % 1073807359L;
        hashVal=shifted;

        s_2.q(windowSize, hashVal, sliceKey, tokens.length, result);
      }
    }

    // A PriorityQueue iterator visits entries in no set order, so the written order is not the
    // comparator's order.
    Iterator it = result.iterator();

    String encodedHashes = "";

    while (it.hasNext()) {
      x8 token = (x8)it.next();

      try {
        byte[] hashBytes = ((v8)this.hasher).p(token.b);
        encoder.write(hashBytes);
      } catch (IOException writeError) {
        AdLogger.error("Error while writing hash to byteStream", writeError);
        // On a write error the loop stops, and the hashes written so far are still encoded and
        // returned.
        break;
      }
    }

    try {
      // Closing the encoder flushes the final Base64 group; reading the buffer before this would
      // miss it.
      encoder.close();
    } catch (IOException closeError) {
      AdLogger.error("HashManager: Unable to convert to Base64.", closeError);
    }

    try {
      outputStream.close();
      encodedHashes = outputStream.toString();
    } catch (IOException closeError) {
      AdLogger.error("HashManager: Unable to convert to Base64.", closeError);
    }

    return encodedHashes;
  }
}
