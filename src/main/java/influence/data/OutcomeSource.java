/*
 * Holds a direct and an indirect OutcomeBody, both public and reassignable after construction and
 * not checked for null; toString prints both under an OSOutcomeSource label.
 */
package influence.data;

public final class OutcomeSource {

    public OutcomeBody directBody;
    public OutcomeBody indirectBody;

    public OutcomeSource(OutcomeBody directSource, OutcomeBody indirectSource) {
        this.directBody = directSource;
        this.indirectBody = indirectSource;
    }

    @Override
    public String toString() {
        return "OSOutcomeSource{" +
                "directBody=" + directBody +
                ", indirectBody=" + indirectBody +
                '}';
    }
}
