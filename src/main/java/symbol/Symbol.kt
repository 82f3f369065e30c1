/*
 * toString wraps the symbol in angle brackets, so Symbol("x") prints as <x>.
 */
package symbol

class Symbol(val symbol: String) {
    override fun toString() = "<$symbol>"
}
