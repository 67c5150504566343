package gal.xunta.alertasissga.activities

/**
 * Paddings of ranking rows kept for reuse. RankingItemsAdapter only declares a field of this type.
 */
class PaddingCache
