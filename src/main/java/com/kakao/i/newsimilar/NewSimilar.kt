/*
 * Ranks the contact lines of a newline-separated, '|'-delimited text against a query and returns
 * the best matching lines. init builds a shared normalizer and error-model scorer once, and
 * getSimilarMaxN throws SimilarLibException until it has done so. Each query word is expanded into
 * normalized, synonym and suffix-stripped forms, and each contact name into whole, space-free and
 * per-word forms. Every pair is scored from an error-model probability over keystroke sequences,
 * blended with a character LCS score. The best pair per contact is kept, filtered by edit distance
 * and length ratio, sorted and cut to maxN lines.
 */
package com.kakao.i.newsimilar

import android.content.Context
import com.kakao.i.newsimilar.data.Contact
import com.kakao.i.newsimilar.data.ContactCandidate
import com.kakao.i.newsimilar.data.ErrorModelMatrix
import com.kakao.i.newsimilar.data.ProcessedQuery
import com.kakao.i.newsimilar.data.ProcessedToken
import com.kakao.i.newsimilar.preprocessing.HangulKeystrokeConverter
import com.kakao.i.newsimilar.preprocessing.QueryNormalizer
import com.kakao.i.newsimilar.similarity.EditOp
import com.kakao.i.newsimilar.similarity.ErrorModelScorer
import kotlin.math.abs

object NewSimilar {

    /**
     * Volatile so that a thread that reads true also sees the preprocessor and scorer that init
     * assigned before setting it.
     */
    @Volatile
    private var initialized = false
    private val initLock = Any()

    /**
     * Assigned only inside init; reading it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var preprocessor: QueryNormalizer
    private lateinit var scorer: ErrorModelScorer

    fun init(context: Context) {
        // Double-checked locking: this unsynchronized check skips the lock after the first
        // success, and the check inside the lock stops a thread that waited on it from building
        // everything again.
        if (initialized) return
        synchronized(initLock) {
            if (initialized) return
            // If loading throws, initialized stays false, so a later init call tries again.
            val errorModel = ErrorModelMatrix.fromAssets(context)
            val converter = HangulKeystrokeConverter()
            preprocessor = QueryNormalizer(converter)
            scorer = ErrorModelScorer(errorModel)
            // Set last so that the flag is published only after both fields hold values.
            initialized = true
        }
    }


    /**
     * maxN caps the number of returned lines; 0 yields an empty string, and a negative value makes
     * take throw IllegalArgumentException once that step is reached.
     */
    fun getSimilarMaxN(query: String, tsv: String, maxN: Int = 1): String {
        if (!initialized) {
            throw SimilarLibException("NewSimilar 모듈이 초기화되지 않았습니다. Application 시작점에서 init()을 먼저 호출해주세요.")
        }

        // Splits on single spaces only, so runs of spaces give blank pieces that the filter drops;
        // the forms of all tokens are flattened into one list, and repeats across tokens are not
        // removed.
        val processedQueries = query.split(' ')
            .filter { it.isNotBlank() }
            .flatMap { rawQuery ->
                buildSet<ProcessedQuery> {
                    val normalized = QueryNormalizer.normalizeQuery(rawQuery)
                    add(ProcessedQuery(normalized, HangulKeystrokeConverter.toKeystrokes(normalized)))

                    // The synonym is looked up by the normalized token and is itself normalized
                    // before conversion.
                    preprocessor.synonymMap[normalized]?.let { synonym ->
                        val cleanedSynonym = QueryNormalizer.normalizeQuery(synonym)
                        add(ProcessedQuery(cleanedSynonym, HangulKeystrokeConverter.toKeystrokes(cleanedSynonym)))
                    }

                    // Only the first suffix in nameSuffixes order that matches is removed; with no
                    // match the normalized token stands.
                    val strippedQuery = preprocessor.nameSuffixes.firstNotNullOfOrNull { suffix ->
                        if (normalized.endsWith(suffix)) normalized.removeSuffix(suffix) else null
                    } ?: normalized

                    // A token made only of a suffix would strip to empty, so it adds no stripped
                    // form.
                    if (strippedQuery.isNotEmpty() && strippedQuery != normalized) {
                        add(ProcessedQuery(strippedQuery, HangulKeystrokeConverter.toKeystrokes(strippedQuery)))
                    }
                }.toList()
            }

        // A query made only of spaces gives no forms, so no contact could match.
        if (processedQueries.isEmpty()) {
            return ""
        }

        // Each nonblank line is one contact: its name is the trimmed text before the first '|',
        // and the whole line is kept to be returned unchanged. Lines with an empty name are
        // skipped.
        val contacts = tsv.split('\n')
            .filter { it.isNotBlank() }
            .mapNotNull { contactStr ->
                contactStr.split('|').firstOrNull()?.trim()?.let { name ->
                    if (name.isNotEmpty()) Contact(name, contactStr) else null
                }
            }

        // Find best candidate for each contact
        val candidates = contacts.mapNotNull { contact ->
            val contactName = contact.name
            // For a name that normalizes to "ab cd", the set holds "ab cd", "abcd", "ab" and "cd",
            // so a query for a single word of the name can still match.
            val variations = buildSet {
                val nameNormalized = QueryNormalizer.normalizeQuery(contactName)
                if (nameNormalized.isNotEmpty()) add(nameNormalized)
                val noSpaceName = nameNormalized.replace(" ", "")
                if (noSpaceName.isNotEmpty() && noSpaceName != nameNormalized) {
                    add(noSpaceName)
                }
                if (nameNormalized.contains(" ")) {
                    addAll(nameNormalized.split(" ").filter { it.isNotEmpty() })
                }
            }.map { ProcessedToken(it, HangulKeystrokeConverter.toKeystrokes(it)) }

            // A name that normalizes to empty gives no forms, and the contact is dropped.
            if (variations.isEmpty()) return@mapNotNull null

            // Get the best score across all query variations for this contact
            var bestForContactMatchedQuery = ""
            // Starts at -1 so that the first pair scoring zero or more replaces it; the check
            // after the loops uses this to tell whether any pair did.
            var bestForContactScore = -1.0
            var minEditDistanceForContact = Int.MAX_VALUE

            for (q in processedQueries) {
                for (v in variations) {
                    val typo = q.keystroke
                    val correct = v.keystroke
                    // Error-model probability of the keystroke sequences and their edit distance
                    val editCalc: Pair<Double, Int> = if (typo.isEmpty() && correct.isEmpty()) {
                        // Both sequences empty count as a certain match with no edits.
                        Pair(1.0, 0)
                    } else if (typo.isEmpty() || correct.isEmpty()) {
                        // With exactly one side empty, the probability is zero and the distance is
                        // the other side's length.
                        Pair(0.0, maxOf(typo.length, correct.length))
                    } else if (typo == correct) {
                        // Identical keystrokes skip the table and take a fixed score below 1.0
                        // with distance 0.
                        Pair(0.9846153846153847, 0)
                    } else {
                        // Restricted Damerau–Levenshtein table: rows index typo characters and
                        // columns index correct ones, while ops records which step produced each
                        // cell for the walk back.
                        val m = typo.length
                        val n = correct.length
                        val dist = Array(m + 1) { IntArray(n + 1) }
                        val ops = Array(m + 1) { Array(n + 1) { EditOp.NONE } }
                        for (i in 0..m) {
                            // The first column covers typo characters with nothing from correct,
                            // reached by insertions; the first row covers correct characters
                            // missing from typo, reached by deletions.
                            dist[i][0] = i
                            ops[i][0] = EditOp.INS
                        }
                        for (j in 0..n) {
                            dist[0][j] = j
                            ops[0][j] = EditOp.DEL
                        }
                        // The origin needs no step; this overrides the INS and DEL that both loops
                        // wrote there.
                        ops[0][0] = EditOp.NONE
                        for (i in 1..m) {
                            for (j in 1..n) {
                                if (typo[i - 1] == correct[j - 1]) {
                                    dist[i][j] = dist[i - 1][j - 1]
                                    ops[i][j] = EditOp.EQUAL
                                } else {
                                    val sub = dist[i - 1][j - 1] + 1
                                    var best = dist[i][j - 1] + 1
                                    val ins = dist[i - 1][j] + 1
                                    // Ties go to DEL, then INS, then SUB, then REV, because each
                                    // later option replaces the choice only when strictly smaller;
                                    // this decides which path the walk back prices.
                                    ops[i][j] = EditOp.DEL
                                    if (ins < best) {
                                        ops[i][j] = EditOp.INS
                                        best = ins
                                    }
                                    if (sub < best) {
                                        ops[i][j] = EditOp.SUB
                                        best = sub
                                    }
                                    // Adjacent transposition
                                    if (i > 1 && j > 1 && typo[i - 1] == correct[j - 2] && typo[i - 2] == correct[j - 1]) {
                                        // For typo "ab" against "ba", substitution, insertion and
                                        // deletion each reach 2 at cell (2,2), while transposition
                                        // gives dist[0][0] + 1 = 1, so REV is stored and the
                                        // distance is 1.
                                        val rev = dist[i - 2][j - 2] + 1
                                        if (rev < best) {
                                            ops[i][j] = EditOp.REV
                                            best = rev
                                        }
                                    }
                                    dist[i][j] = best
                                }
                            }
                        }

                        // Walk the operations back and multiply their probabilities
                        var row = m
                        var col = n
                        var prob = 1.0
                        // The walk follows the one step stored per cell, so the probability is the
                        // product along a single cheapest alignment, not a sum over all of them.
                        while (row > 0 || col > 0) {
                            val factor: Double? = when (ops[row][col]) {
                                // Only the origin holds NONE; zeroing both indices ends the walk.
                                EditOp.NONE -> {
                                    row = 0
                                    col = 0
                                    null
                                }
                                // Matching characters leave the product unchanged.
                                EditOp.EQUAL -> {
                                    row--
                                    col--
                                    null
                                }
                                EditOp.INS -> {
                                    // INS prices the extra typed character after the preceding
                                    // correct character, or '^' at the start, against that
                                    // character's '$' total; missing table entries count as 0.
                                    val prev = if (col > 0) correct[col - 1] else '^'
                                    val inserted = typo[row - 1]
                                    val total = scorer.errorModel.chars[prev]?.get('$') ?: 0
                                    val count = scorer.errorModel.insert[prev]?.get(inserted) ?: 0
                                    val p = ErrorModelScorer.probability(count, total)
                                    row--
                                    p
                                }
                                EditOp.DEL -> {
                                    // DEL prices dropping correct[col - 1] after the character
                                    // before it, or '^' when it is the first.
                                    val prev = if (col > 1) correct[col - 2] else '^'
                                    val deleted = correct[col - 1]
                                    val total = scorer.errorModel.chars[prev]?.get(deleted) ?: 0
                                    val count = scorer.errorModel.delete[prev]?.get(deleted) ?: 0
                                    val p = ErrorModelScorer.probability(count, total)
                                    col--
                                    p
                                }
                                EditOp.SUB -> {
                                    val typed = typo[row - 1]
                                    val intended = correct[col - 1]
                                    // SUB is counted by typed then intended character, with the
                                    // intended character's '$' total as denominator.
                                    val total = scorer.errorModel.chars[intended]?.get('$') ?: 0
                                    val count = scorer.errorModel.substitute[typed]?.get(intended) ?: 0
                                    val p = ErrorModelScorer.probability(count, total)
                                    row--
                                    col--
                                    p
                                }
                                EditOp.REV -> {
                                    // REV reads the swapped pair from typo and prices it by the
                                    // count for that ordered pair.
                                    val first = typo[row - 2]
                                    val second = typo[row - 1]
                                    val total = scorer.errorModel.chars[first]?.get(second) ?: 0
                                    val count = scorer.errorModel.reverse[first]?.get(second) ?: 0
                                    val p = ErrorModelScorer.probability(count, total)
                                    row -= 2
                                    col -= 2
                                    p
                                }
                            }
                            if (factor != null) {
                                prob *= factor
                            }
                        }
                        // The distance is returned with the probability so that the later filter
                        // can reject pairs more than 2 edits apart.
                        Pair(prob, dist[m][n])
                    }
                    val probScore = editCalc.first
                    val editDist = editCalc.second
                    
                    // Character LCS between the normalized query form and the name form, taken as
                    // recall of the query scaled by a length penalty. For query "abc" and name
                    // "abcd": LCS 3, recall 1.0, penalty 1 - 1/4 = 0.75, score 0.75. When the
                    // query is at least twice the name's length, the penalty falls to zero or
                    // below and coerceAtLeast clamps the score to 0.
                    val lcsScore = if (q.normalized.isEmpty() || v.text.isEmpty()) 0.0 else {
                        val m = q.normalized.length
                        val n = v.text.length
                        val dp = Array(m + 1) { IntArray(n + 1) }
                        for (i in 0..m) {
                            for (j in 0..n) {
                                if (i == 0 || j == 0) dp[i][j] = 0
                                else if (q.normalized[i - 1] == v.text[j - 1]) dp[i][j] = dp[i - 1][j - 1] + 1
                                else dp[i][j] = maxOf(dp[i - 1][j], dp[i][j - 1])
                            }
                        }
                        val lcsLen = dp[m][n].toDouble()
                        val recall = lcsLen / q.normalized.length
                        val lenDiff = abs(q.normalized.length - v.text.length).toDouble()
                        val lengthRatioPenalty = 1.0 - (lenDiff / v.text.length)
                        (recall * lengthRatioPenalty).coerceAtLeast(0.0)
                    }

                    // For probability 0.5 and LCS 0.75, the score is 0.45 + 0.075 = 0.525.
                    val currentScore = 0.9 * probScore + 0.1 * lcsScore
                    
                    // Strictly greater, so on ties the earlier query form and name form win; the
                    // edit distance kept is the winning pair's, not the smallest over all pairs.
                    if (currentScore > bestForContactScore) {
                        bestForContactScore = currentScore
                        bestForContactMatchedQuery = q.normalized
                        minEditDistanceForContact = editDist
                    }
                }
            }

            // A contact whose best score stayed below zero yields no candidate.
            if (bestForContactScore >= 0) {
                ContactCandidate(contact, bestForContactScore, minEditDistanceForContact, bestForContactMatchedQuery)
            } else null
        }.filter { candidate ->
            val qWdrLen = candidate.matchedQuery.length
            // The lengths compared are the matched query form and the raw contact name, not the
            // name form that scored.
            val qLen = candidate.contact.name.length
            
            // The ratio must reach 0.6: a 3-character query against a 5-character name gives 0.6
            // and passes, while 2 against 4 gives 0.5 and is dropped.
            val shorterQuery = minOf(qWdrLen, qLen)
            val longerQuery = maxOf(qWdrLen, qLen)
            
            // Pairs more than 2 keystroke edits apart are dropped, as are empty lengths, which
            // also keeps the ratio from dividing by zero.
            if (candidate.editDistance > 2 || qWdrLen == 0 || qLen == 0) {
                return@filter false
            }
            
            (shorterQuery.toDouble() / longerQuery) >= 0.6
        }

        // Order comes from ContactScoreComparator; distinctBy keeps the first occurrence of a
        // repeated line, so duplicate TSV lines are returned once, at their best rank.
        return candidates
            .sortedWith(ContactScoreComparator())
            .distinctBy { it.contact.originalTsv }
            .take(maxN)
            .joinToString("\n") { candidate ->
                candidate.contact.originalTsv
            }
    }
}
