package com.jetbrains.ls.responses;

/** The licence server's answer to an agreement request: the agreement's text. */
public class ObtainAgreementResponse extends AbstractResponse {
  private String text;

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }
}
