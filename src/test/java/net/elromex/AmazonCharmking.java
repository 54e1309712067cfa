package net.elromex;

/**
 * The game as the Amazon build starts it, where is_amazon is "true".
 */
public class AmazonCharmking extends Charmking {
    @Override
    public boolean isAmazon() {
        return true;
    }
}
