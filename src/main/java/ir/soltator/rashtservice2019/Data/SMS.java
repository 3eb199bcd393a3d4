package ir.soltator.rashtservice2019.Data;

/**
 * Body of the SMS gateway's request and answer.
 */
public class SMS {
    private String to_number;
    private String verification_code;

    public void setTo_number(String to_number) {
        this.to_number = to_number;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }
}
