package app.core;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * Factory interface that supplies media extractors for a given data source.
 */
public interface ExtractorProvider {

    /**
     * Creates {@link MediaExtractor} instances for the supplied data source URI.
     *
     * @param dataSourceUri   the URI to extract from
     * @param requestHeaders  header values, keyed by header name
     * @return the created extractors
     */
    MediaExtractor[] createExtractors(Uri dataSourceUri, Map<String, List<String>> requestHeaders);
}
