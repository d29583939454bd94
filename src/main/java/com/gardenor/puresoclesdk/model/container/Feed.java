package com.gardenor.puresoclesdk.model.container;

/**
 * Base of the reply containers of the content API. A listing that loads several reply types
 * names this class as its data class.
 */
public class Feed {
}
